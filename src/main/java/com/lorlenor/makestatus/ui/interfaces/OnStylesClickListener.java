/*
 * Callback that delivers the Styles object chosen by a click.
 */
package com.lorlenor.makestatus.ui.interfaces;

import com.lorlenor.makestatus.ui.styles.Styles;

public interface OnStylesClickListener {
   void OnStylesClick(Styles styles);
}
