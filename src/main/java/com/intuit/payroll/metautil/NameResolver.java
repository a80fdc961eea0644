package com.intuit.payroll.metautil;

import com.intuit.payroll.metadata.TextValue;

/**
 * This Class makes a unique name by appending a numeric suffix
 * in braces to a base name, or incrementing an existing one.
 * eg: "Microsoft Excel {2}".
 */
public class NameResolver {

    private static final String braceOpen = "{";
    private static final String braceClose = "}"; //this never changes.

    /**
     * Appends " {n}" to baseName. A maxLen of zero or less means no limit. Otherwise the base is
     * cut so the total is exactly maxLen. For example, "Payroll Report" with maxLen 12 and n 2
     * gives a 4-character suffix " {2}" and 8 base characters: "Payroll  {2}".
     */
    private static String makeResolvedName(String baseName, int maxLen, long startingNumber) {
        //Start with trailing improved name.
        String result = " " + braceOpen + String.valueOf(startingNumber) + braceClose;
        if (maxLen > 0) {
            // The suffix alone would fill maxLen, leaving no room for any base character.
            if (maxLen <= result.length()) {
                throw new RuntimeException("Can't resolve name, maxlen too small");
            }
            if (baseName.length() + result.length() > maxLen) {
                //truncate
                return baseName.substring(0, maxLen - result.length()) + result;
            }
            else {
                return baseName + result;
            }
        }
        else {
            return baseName + result;
        }
    }

    /**
     * "Sheet {3}" gets number 4, and "Sheet {}" gets 2. "Sheet {x}" is not numeric, so the whole
     * name becomes the base and gets " {2}". A name without a brace suffix also gets " {2}".
     */
    public static String resolveName(String name, int maxLen) {
        if (name.endsWith(braceClose) && (name.indexOf(braceOpen) != -1)) {
            //already resolved
            int braceIndex = name.lastIndexOf(braceOpen);
            String currentResolver = name.substring(braceIndex + 1, name.length() - 1);
            String baseName = name.substring(0, braceIndex);
            baseName = TextValue.trimTrailSp(baseName);
            if (currentResolver.length() == 0) {
                //{} = {2}
                return makeResolvedName(baseName, maxLen, 2);
            }
            else {
                //{1}{2}... {n} --> {n+1}
                try {
                    long resolveNumber = (new Long(currentResolver)).longValue()
                            + 1;
                    return makeResolvedName(baseName, maxLen, resolveNumber);
                }
                catch (NumberFormatException n) {
                    //not a number: treat the whole name as the base name
                }
            }
        }
        return makeResolvedName(name, maxLen, 2);
    }


}
