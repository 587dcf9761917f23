// Stand-in for the aigestudio DatePicker library's DPMode, written from the app's callers.
package cn.aigestudio.datepicker.cons;

/** Selection mode of the date picker. */
public enum DPMode {
    /** One day; a pick is reported at once. */
    SINGLE
}
