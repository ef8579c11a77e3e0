package eu.inmite.android.lib.dialogs;

/**
 * Button callbacks of a SimpleDialogFragment, each given the request code the dialog was built
 * with.
 */
public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
