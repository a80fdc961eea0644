package com.intuit.payroll.pteclient;

/**
 * The version information for PTE and corresponsidng interface
 */
public class PteVersion
{
  /** The full PTE version is concat(year, version)
   */
  public int year;
  public int version;
  
  /**
   * Intended for debugging.  Returns the full PTE version
   * as year followed by version, concatenated into a string.  Will output
   * versions < 10 with a leading zero.
   * 
   * @return a string representation of the full PTE version
   */
  public String toString()
  {
    StringBuffer fullVersion = new StringBuffer();
    
    // Year then zero-padded version, e.g. year 2005, version 3 gives "200503"; version 12 gives
    // "200512".
    fullVersion.append(year);
    
    // want to print out versions 1-9 as 01, etc
    if (version < 10)
    {
      fullVersion.append("0");
    }
    fullVersion.append(version);
    
    return fullVersion.toString();
  }
}
