/*
 * Exposes VerifyDialogResource's footerText table as a ListResourceBundle, so footer texts can be
 * looked up by dialog key.
 */
package com.intuit.payroll.qbui;

import java.util.ListResourceBundle;

class FooterTextBundle extends ListResourceBundle {
    private final VerifyDialogResource owner;
    FooterTextBundle(VerifyDialogResource def) {this.owner = def;}
    protected  Object[][] getContents() {
        return VerifyDialogResource.footerText;
       }
}
