/*
 * Requires subclasses to answer two basic-plus checks, federal alone and federal with state.
 */
package com.intuit.payroll.qbdata;

import com.intuit.payroll.cpsdata.SubscribedServices;

public abstract class QBSubscribedServices extends SubscribedServices {

   public abstract boolean hasBasicPlusFederal();

   public abstract boolean hasBasicPlusFedAndState();
}
