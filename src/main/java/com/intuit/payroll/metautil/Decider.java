package com.intuit.payroll.metautil;

/**
 * A simple interface for deferring decisions until runtime.
 *
 */

public interface Decider {
  /** 
   * Returns a boolean decision; exactly what that boolean says, and when or
   * if it's referenced, is determined by the implementor of the Decider.
   */
  public boolean makeDecision();

  /**
   * Shared constants that always return their fixed value. Interface fields are implicitly public
   * static final, and the nested class is implicitly static.
   */
  static final Decider DECIDE_YES = new HardcodedDecider(true);
  static final Decider DECIDE_NO  = new HardcodedDecider(false);
  class HardcodedDecider implements Decider {
    private boolean decision;
    HardcodedDecider(boolean dec) { decision = dec; }
    public boolean makeDecision() { return decision; }
  }
}
