/*
 * Orders pay item facts of one runtime class by whether they have a pay item, then by pay item
 * type, then by pay item name text, and last by hash code difference. Facts that aren't
 * PayItemFact, or are of two different classes, raise a RuntimeException.
 */
package com.intuit.payroll.cpsdata;

import java.util.Comparator;

public class PayItemFactComparator
  implements Comparator
{
  public int compare(Object a, Object b)
  {
    if ((!(a instanceof PayItemFact)) || (!(b instanceof PayItemFact)))
    {
      throw new RuntimeException("Can't compare non PayItemFact class: " + 
           a.getClass().toString() + " and " + b.getClass().toString());
    }

    //------------------------------------------------------------
    // make sure classes match.
    //------------------------------------------------------------
    if (a.getClass() != b.getClass())
    {
      throw new RuntimeException("Can't compare two PayItemFact of different classes: " + 
           a.getClass().toString() + " and " + b.getClass().toString());
    }

    //------------------------------------------------------------
    // Get pay items (account for nulls)
    //------------------------------------------------------------
    PayItem pia = ((PayItemFact) a).getPayItem();
    PayItem pib = ((PayItemFact) b).getPayItem();

    // Facts without a pay item sort after those that have one, and two such facts compare equal.
    if ((pia == null) && (pib == null)) return 0;
    if ((pia == null) && (pib != null)) return 1;
    if ((pia != null) && (pib == null)) return -1;

    //------------------------------------------------------------
    // Check pay item types for nulls and equality
    //------------------------------------------------------------
    PayItem.Type ptia = pia.getType();
    PayItem.Type ptib = pib.getType();

    // A null type also sorts after a non-null one; when both types are null this step is passed
    // and the names decide.
    if ((ptia == null) && (ptib != null)) return 1;
    if ((ptia != null) && (ptib == null)) return -1;
    if (((ptia != null) || (ptib != null)) && (!ptia.equals(ptib)))
    {
      return ptia.compareTo(ptib);
    }

    //------------------------------------------------------------
    // Check pay item names, then fall back to hash codes
    //------------------------------------------------------------
    if (!pia.name.toString().equals(pib.name.toString()))
    {
      return pia.name.toString().compareTo(pib.name.toString());
    }
    // With equal type and name, the order falls back to the facts' hash codes, so distinct facts
    // differ unless their hash codes match.
    return a.hashCode() - b.hashCode();
  }
}
