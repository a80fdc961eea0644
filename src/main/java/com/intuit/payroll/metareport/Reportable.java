package com.intuit.payroll.metareport;

import com.intuit.payroll.metadata.TextValue;

/**
 * Implemented by objects which may be used as a reportable.
 *
 * A Reportable contains a fixed number of fields which are available
 * through the getField call.  Each field is associated with metadata
 * in a Reportable.Definition.
 */
public interface Reportable {


    /**
     * The returned object represents the metadata which describes the fields
     * which are available from this reportable.
     * @return the metadata object which defines the fields of this reportable.
     */
    Definition getReportableDefinition();


    /** Gets the specified field from this reportable object.
     * @param fieldNum the number of the field to be read.
     * @return the field value, or null
     */
    Object getField(int fieldNum);


    /**
     * Reflects the definition of a reportable object
     */
    public interface Definition {

        /** Gets the specified field definition from this reportable object.
         * @param fieldNum the number of the field to be read.
         * @return the field definition object, or null.
         */
        public ReportFieldDef getReportFieldDef(int fieldNum);

        /** Gets the number of fields defined in this reportable.
         * @return the number of fields defined in this reportable object.
         */
        public int getFieldCount();

        /**
         * Return an empty aggregator object that can be gathered with
         * reportables that have this definition.
         */
        public ReportableAggregator createEmptyAggregator();
    }


    /**
     * Helper methods for building strings from reportables
     */
    public class Utility
    {
        /**
         * Return a string representing the primary field values
         */
        public static String getValueString(Reportable reportable,
                String delimiter) {
            StringBuffer sb = new StringBuffer();
            Reportable.Definition reportDef = reportable.getReportableDefinition();
            int fieldCount = reportDef.getFieldCount();
            // Fields are visited in index order; undefined (null) and non-primary fields are
            // skipped.
            for (int i=0; i < fieldCount; i++) {
                ReportFieldDef rfd = reportDef.getReportFieldDef(i);
                if (rfd != null && rfd.isPrimaryField()) {
                    // The delimiter is chosen by field index, not by how many values were written,
                    // so it precedes every written field except the one at index 0.
                    if (i > 0) sb.append(delimiter);
                    Object value = reportable.getField(i);
                    if (value == null) {
                        // A null value prints as the text null, so the field still takes its slot.
                        sb.append("null");
                    }
                    else {
                        String stringValue = value.toString();
                        // A value containing the delimiter is wrapped in single quotes; with
                        // delimiter " ", the value a b becomes 'a b'.
                        if (stringValue.indexOf(delimiter) >= 0) {
                            sb.append('\'');
                            sb.append(stringValue);
                            sb.append('\'');
                        }
                        else {
                            sb.append(stringValue);
                        }
                    }
                }
            }
            return sb.toString();
        }

        /**
         * The returned object represents the text which is used as a title
         * leader for this object.
         * @return the String representing the title-leader of this object.
         */
        public static String getTitleString(Reportable reportable,
                String delimiter) {
            // Uses the same field selection and delimiter placement as getValueString, so titles
            // line up with values.
            StringBuffer sb = new StringBuffer();
            Reportable.Definition reportDef = reportable.getReportableDefinition();
            int fieldCount = reportDef.getFieldCount();
            for (int i=0; i < fieldCount; i++) {
                ReportFieldDef rfd = reportDef.getReportFieldDef(i);
                if (rfd != null && rfd.isPrimaryField()) {
                    if (i > 0) sb.append(delimiter);
                    String title = (rfd==null) ? null
                        : rfd.getFieldTitle().toString();
                    if ( title == null ) {
                        sb.append("null");
                    } else {
                        // Titles are abbreviated, while getValueString prints values in full.
                        sb.append(TextValue.abbreviate(title));
                    }
                }

            }
            return sb.toString();
        }
    }


}
