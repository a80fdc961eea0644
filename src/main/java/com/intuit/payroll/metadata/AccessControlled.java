package com.intuit.payroll.metadata;

/**
 * <h2>AccessControlled
 * </h2><p>DESCRIPTION: Interface of objects that provide additional access
 * privileges (visibility) over and above what object
 * security offers.
 */
interface AccessControlled {
  /**
   * Is this object visible to this entity?
   *
   * <P> RETURNS: true if visible, false if not
   */
  public boolean isVisible ();

  /**
   * Is this readable to this entity?
   *
   * <P> RETURNS: true if readable, false if not
   */
  public boolean isReadable ();

  /**
   * Is this writable to this entity?
   *
   * <P> RETURNS: true if writable, false if not
   */
  public boolean isWritable ();
}
