package com.intuit.payroll.metaui;

//Proxy that prints itself and exposes the core UI element it wraps.

public interface ViewProxy extends DefaultPrintable {
    /**
     * Returns the wrapped element rather than the proxy itself.
     */
    UIElement getCoreUIElement();
}
