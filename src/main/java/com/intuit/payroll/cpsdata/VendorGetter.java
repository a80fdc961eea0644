/*
 * Lets an object give out the vendor it stands for.
 */
package com.intuit.payroll.cpsdata;

public interface VendorGetter {
  
  Vendor getVendor();
}
