/*
 * Setters for list-style image, type and position, shared by lists and list items.
 */
package com.intuit.payroll.metaui;

/**
 * Decorators on simple list items
 */
public interface SimpleListUIElement {
    public void setListStyleImage(String imageURL);
    public void setListStyleType(String listStyleType);
    public void setListStylePosition(String listStylePosition);
}
