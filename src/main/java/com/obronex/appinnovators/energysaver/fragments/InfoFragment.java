package com.obronex.appinnovators.energysaver.fragments;

/**
 * Abstract {@link PageFragment} with a label, capable of being placed in a
 * {@link TabbedFragment}.
 */
public abstract class InfoFragment extends PageFragment {

    public static final String ARG_LABEL_KEY =  "param_label";

    /**
     * getLabel returns null until a subclass assigns mLabel; nothing in this class sets it.
     */
    protected String mLabel;


    /**
     * The different value types that can be changed from the InfoFragments
     * and then be updated.
     */
    public enum VALUE_TYPE {
        /**
         * These constants are put into Bundles as Serializable values, which Java serializes by
         * name. Renaming one breaks restoring a saved dialog that holds it.
         */
        SIZE,
        HOURS,
        RATE,
        IPLV,
        COST
    }

    /**
     * Interface for the Activity to implement when it anticipates updates for changes made
     * to the Chillers/Baseline in the {@link InfoFragment}
     */
    public interface OnInfoFragmentValueUpdateListener {
        /**
         * Update the value of the given attribute of the selected chiller.
         * @param type The selected VALUE_TYPE of the Chiller Attribute
         * @param chillerIndex index of the selected chiller
         * @param val the new input value as entered text
         */
        void onValueUpdate(VALUE_TYPE type, int chillerIndex, String val);

        /**
         * Update the base value of the given attribute of the selected chiller.
         * @param type The selected VALUE_TYPE of the Chiller Attribute
         * @param chillerIndex index of the selected chiller
         * @param val the new base value
         */
        void onBaseValueUpdate(VALUE_TYPE type, int chillerIndex, int val);

        /**
         *
         * @param type The selected VALUE_TYPE of the Chiller Attribute
         * @param chillerIndex index of the selected chiller
         * @return the String for the display label in the InfoFragment that corresponds to this
         *         VALUE_TYPE and chiller Index
         */
        String getDisplayValueForType(VALUE_TYPE type, int chillerIndex);
    }

    /**
     * Get the label attribute of this InfoFragment
     * @return the {@link InfoFragment} label text
     */
    public String getLabel() {
        return mLabel;
    }
}
