/*
 * Builds a list dialog in two stages. SimpleListDialogBuilder gathers the item strings into an
 * arguments Bundle, and show creates the fragment with that Bundle and adds it under the fixed
 * tag. When Android later creates the dialog, onCreateDialog reads the items back from the
 * arguments rather than from fields. A tap looks up its listener only at that moment, preferring
 * the target fragment over the activity.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Dialog listing text items, built through createBuilder. Picking an item reports it to the
 * target fragment, else to the activity, when it implements IListDialogListener, and closes the
 * dialog.
 */
public class ListDialogFragment extends DialogFragment {
    /**
     * Every list dialog is added under this one tag, whichever builder showed it.
     */
    private static final String TAG = "list_dialog";
    private static final String ARG_ITEMS = "items";

    public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleListDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] items = getArguments().getStringArray(ARG_ITEMS);
        return new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is found on each tap instead of being stored, so the tap
                        // reaches whatever target fragment or activity the fragment has at that
                        // time; if neither implements the interface, the tap only closes the
                        // dialog.
                        IListDialogListener listener = getListener();
                        if (listener != null) {
                            // The index is the tapped row's position in items: with items
                            // {"A","B"}, tapping the second row reports ("B", 1).
                            listener.onListItemSelected(items[which], which);
                        }
                    }
                })
                .create();
    }

    private IListDialogListener getListener() {
        Fragment target = getTargetFragment();
        if (target instanceof IListDialogListener) {
            return (IListDialogListener) target;
        }
        if (getActivity() instanceof IListDialogListener) {
            return (IListDialogListener) getActivity();
        }
        return null;
    }

    public static class SimpleListDialogBuilder {
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();

        SimpleListDialogBuilder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public SimpleListDialogBuilder setItems(String[] items) {
            mArgs.putStringArray(ARG_ITEMS, items);
            return this;
        }

        /** Kept with the dialog's arguments; onListItemSelected does not receive it. */
        public SimpleListDialogBuilder setRequestCode(int requestCode) {
            mArgs.putInt("request_code", requestCode);
            return this;
        }

        public ListDialogFragment show() {
            ListDialogFragment fragment = new ListDialogFragment();
            fragment.setArguments(mArgs);
            fragment.show(mFragmentManager, TAG);
            return fragment;
        }
    }
}
