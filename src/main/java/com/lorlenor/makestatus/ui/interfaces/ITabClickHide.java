/*
 * Callback that receives which ManagerTextEditor tab a click should hide.
 */
package com.lorlenor.makestatus.ui.interfaces;

import com.lorlenor.makestatus.ui.components.ManagerTextEditor;

public interface ITabClickHide {
    void onTabClickHide(ManagerTextEditor.TAB typeTab);
}
