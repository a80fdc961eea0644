package com.intuit.payroll.metaapp;

import com.intuit.payroll.metautil.Command;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 
 * Keeps a Table of all actions for a page, identified by their actionId and
 * each action's associated action handler command. An "Action" is a
 * user-selected element, such as a submit button or hyperlink. Each of these
 * actions has some action handler that will do the work associated when the
 * Action is selected.
 * 
 */
public final class ActionRegistry {

  /**
   * Keyed by action id; registering a second action with the same id replaces the first.
   */
  private Dictionary actionTable = new Hashtable();

  public void registerAction(MappableAction action) {
    if (action != null) {
      actionTable.put(action.getActionId(), action);
    }
  }
  public void registerActions(ActionGenerator actionGenerator) {
    if (actionGenerator != null) {
      for (Iterator it = actionGenerator.getActionIterator();
	   it.hasNext();) {
	Object o = it.next();
	// Nested generators are walked recursively; elements of any other type are skipped.
	if (o instanceof ActionGenerator) {
	  registerActions((ActionGenerator) o);
	} else if (o instanceof MappableAction) {
	  registerAction((MappableAction) o);
	}
      }
    }
  }
  public void unregisterActions(ActionGenerator actionGenerator) {
    if (actionGenerator != null) {
      for (Iterator it = actionGenerator.getActionIterator();
	   it.hasNext();) {
	Object o = it.next();
	if (o instanceof ActionGenerator) {
	  unregisterActions((ActionGenerator) o);
	} else if (o instanceof MappableAction) {
	  unregisterAction((MappableAction) o);
	}
      }
    }
  }
  private MappableAction getAction(String actionId) {
    return (MappableAction) actionTable.get(actionId);
  }
  // return something that does something, or null
  private Command getActionHandler(String actionId) {
    MappableAction action = getAction(actionId);
    if (action != null) {
      return action.getActionHandler();
    } else {
      return null;
    }
  }
  /**
   * Unlike registerAction, a null action throws here.
   */
  public void unregisterAction(MappableAction action) {
    actionTable.remove(action.getActionId());
  }
  /**
   * Returns false when no action is registered for the id or its handler is null.
   */
  public boolean handleAction(Action action) {
    Command command = getActionHandler(action.getActionId());
    if (command != null) {
      command.execute(action.getActionParams());
      return true;
    } else {
      return false;
    }
  }
}
