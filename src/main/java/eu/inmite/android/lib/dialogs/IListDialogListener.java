package eu.inmite.android.lib.dialogs;

/**
 * Callback of a ListDialogFragment: the picked item's text and its index.
 */
public interface IListDialogListener {

    void onListItemSelected(String value, int number);
}
