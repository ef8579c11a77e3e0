/*
 * Subclass of PDFUtil that injects the context and moves each annotated method onto its executor:
 * DownFile goes to BackgroundExecutor and toNext to the main thread through UiThreadExecutor. Each
 * then calls the parent's body.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class PDFUtil_
    extends PDFUtil
{

    private Context context_;

    private PDFUtil_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static PDFUtil_ getInstance_(Context context) {
        return new PDFUtil_(context);
    }

    private void init_() {
        // Fills the parent's @RootContext field; rebind repeats this so the same bean can be
        // pointed at a different context.
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void toNext(final String file, final String pdfPlugPath) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                PDFUtil_.super.toNext(file, pdfPlugPath);
            }
        }
        , 0L);
    }

    @Override
    public void DownFile(final String file, final Activity activity) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    PDFUtil_.super.DownFile(file, activity);
                } catch (Throwable e) {
                    // A Throwable from the background download is passed to the default
                    // uncaught-exception handler rather than being dropped on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
