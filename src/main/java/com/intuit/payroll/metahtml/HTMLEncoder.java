package com.intuit.payroll.metahtml;

/**
 * Replaces <, >, &, " and ' with HTML entities and copies all other characters unchanged. Encoding
 * is not idempotent: "&lt;" becomes "&amp;lt;".
 */
public class HTMLEncoder {

  /**
   * Encodes a string of characters to HTML.
   *
   * @param   original values to be encoded
   * @return  HTML-encoded value
   */
  public static final String encode(String original) {
    if (original == null) {
      return null;
    }
    return encode(original, 0, original.length());
  }

  /**
   * Encodes an extract of a string of characters to HTML.
   *
   * @param   original values to be encoded
   * @return  HTML-encoded value
   */
  public static final String encode(String original, int from, int length) {
    if (original == null) {
      return null;
    }
    StringBuffer result = new StringBuffer();
    // Covers characters from..from+length-1. A range past the end throws
    // StringIndexOutOfBoundsException.
    int to = from + length;
    for (int i = from; i < to; i++) {
      char singleCharacter = original.charAt(i);
      String encoded = encode(singleCharacter);
      result.append(encoded);
    }
    return result.toString();
  }


  /**
   * Encodes an array of characters to HTML.
   *
   * @param   original values to be encoded
   * @return  HTML-encoded value
   */
  public static final String encode(char[] original, int from, int length) {
    // Unlike the String versions, there is no null check, so a null array throws
    // NullPointerException.
    StringBuffer result = new StringBuffer();
    int to = from + length;
    for (int i = from; i < to; i++) {
      String encoded = encode(original[i]);
      result.append(encoded);
    }
    return result.toString();
  }


  /**
   * Encodes a single character to HTML.
   *
   * @param   original value to be encoded
   * @return  HTML-encoded value
   */
  public static final String encode(char original) {
    switch (original) {
      // Simple encodings
      case '<':
        return "&lt;";
      case '>':
        return "&gt;";
      case '&':
        return "&amp;";
      case '"':
        return "&quot;";
      // The apostrophe becomes a typographic right quote, so decoding does not give back the ASCII
      // character.
      case '\'':
        return "&rsquo;";
    }
    // If everything else fails
    return String.valueOf(original);
  }
}
