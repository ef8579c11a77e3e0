/*
 * Builds a message dialog in two stages. SimpleDialogBuilder writes the title, message, button
 * texts, request code and touch-outside flag into an arguments Bundle, and keeps only the
 * cancelable flag in a field. Both show methods go through create, which attaches the Bundle and
 * applies that flag to the fragment. onCreateDialog rebuilds the AlertDialog from the Bundle
 * alone. Each button click resolves the listener at that moment and passes it the stored request
 * code.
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
 * Message dialog with an optional title and up to two buttons, built through createBuilder. A
 * button reports to the target fragment, else to the activity, when it implements
 * ISimpleDialogListener, and then closes the dialog.
 */
public class SimpleDialogFragment extends DialogFragment {
    /**
     * Both show paths add the fragment under this tag, so every simple dialog shares it.
     */
    private static final String TAG = "simple_dialog";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive_button";
    private static final String ARG_NEGATIVE = "negative_button";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_oto";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read once and captured by both button callbacks, so each reports the same code; with no
        // setRequestCode call it reads as 0.
        final int requestCode = args.getInt(ARG_REQUEST_CODE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Title and message are null when their setters were never called.
        builder.setTitle(args.getCharSequence(ARG_TITLE));
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        CharSequence positive = args.getCharSequence(ARG_POSITIVE);
        // A button exists only when its text was set, so a builder given only a positive text
        // shows a single button, and one given neither shows none.
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resolved per click, as in getListener below, so a recreated activity still
                    // receives it; with no listener the click only closes the dialog.
                    ISimpleDialogListener listener = getListener();
                    if (listener != null) {
                        listener.onPositiveButtonClicked(requestCode);
                    }
                }
            });
        }
        CharSequence negative = args.getCharSequence(ARG_NEGATIVE);
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ISimpleDialogListener listener = getListener();
                    if (listener != null) {
                        listener.onNegativeButtonClicked(requestCode);
                    }
                }
            });
        }
        Dialog dialog = builder.create();
        // Defaults to true when setCancelableOnTouchOutside was never called, so an outside touch
        // closes the dialog unless the caller turned that off.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    private ISimpleDialogListener getListener() {
        Fragment target = getTargetFragment();
        if (target instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) target;
        }
        if (getActivity() instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) getActivity();
        }
        return null;
    }

    public static class SimpleDialogBuilder {
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();
        /**
         * Kept out of the Bundle because it is applied through the fragment's own setCancelable in
         * create, not read in onCreateDialog; it defaults to true.
         */
        private boolean mCancelable = true;

        SimpleDialogBuilder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            mArgs.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            mArgs.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            mArgs.putCharSequence(ARG_POSITIVE, text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
            mArgs.putCharSequence(ARG_NEGATIVE, text);
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            mArgs.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        public SimpleDialogBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public SimpleDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
            mArgs.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
            return this;
        }

        /**
         * Shared by show and showAllowingStateLoss so both produce the same arguments and
         * cancelable state.
         */
        private SimpleDialogFragment create() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(mArgs);
            fragment.setCancelable(mCancelable);
            return fragment;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = create();
            fragment.show(mFragmentManager, TAG);
            return fragment;
        }

        /**
         * Commits with commitAllowingStateLoss, so it can still be called after the activity has
         * saved its state, where a plain commit would throw; the dialog may then be absent if that
         * state is restored.
         */
        public DialogFragment showAllowingStateLoss() {
            SimpleDialogFragment fragment = create();
            mFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            return fragment;
        }
    }
}
