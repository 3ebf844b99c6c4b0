/*
 * Response body of StatusService.getListStatus: one CateOther plus lists of ListStatus and
 * ListSticker entries.
 */
package com.lorlenor.makestatus.model;

import java.util.List;

public class Data {

    public CateOther cateOther;
    private List<ListStatus> listCateStatus;
    private List<ListSticker> listStickers;

    public CateOther getCateOther() {
        return cateOther;
    }

    public void setCateOther(CateOther cateOther) {
        this.cateOther = cateOther;
    }

    public List<ListStatus> getListCateStatus() {
        return listCateStatus;
    }

    public void setListCateStatus(List<ListStatus> listCateStatus) {
        this.listCateStatus = listCateStatus;
    }

    /**
     * The accessor names say ListCateSticker while the field is listStickers; both refer to the
     * same list, which stays null if never set.
     */
    public List<ListSticker> getListCateSticker() {
        return listStickers;
    }

    public void setListCateSticker(List<ListSticker> listStickers) {
        this.listStickers = listStickers;
    }
}
