/*
 * Binds the views of a settings-style fragment and routes their taps to one shared handler.
 * Android creates the fragment through the builder, and the fragment registers itself with its own
 * notifier in onCreate. Once onViewCreated runs, that notifier calls onViewChanged, which looks up
 * each view by id in the stored content view and attaches click listeners. It then calls
 * afterViews. onDestroyView drops every view reference, so lookups return null until a new view is
 * created.
 */
package cn.com.daltalix.angeldoctor.hosptial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that adds view binding to MoreFragment; the binding only happens when an instance of
 * this class, not of MoreFragment itself, is created, which is why the builder constructs this
 * type.
 */
public final class MoreFragment_
        extends MoreFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view returned by the superclass's onCreateView; every id lookup searches under it, and
     * it is null before view creation and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier, so that notifyViewChanged in onViewCreated reaches only this
     * fragment's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own while init_ and
        // super.onCreate run, so the listener registration in init_ lands on
        // onViewChangedNotifier_; restoring the previous one afterwards keeps other fragments'
        // registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when no view exists yet, so every binding in
        // onViewChanged must tolerate null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback inflation here: if the superclass returns null, contentView_ stays null and
        // every lookup and field binding yields null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound fields stops the fragment from holding detached views;
        // any later use of these fields before the next onViewChanged sees null.
        contentView_ = null;

        ll_follow_up = null;
        ll_my_money = null;
        ll_accounts_security = null;
        ivBackMoneyPointer = null;
        tvmoney = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs inside onCreate while onViewChangedNotifier_ is the current notifier, which is what
        // ties this listener to it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the superclass's own setup finishes before fields are
        // bound and afterViews is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MoreFragment_.FragmentBuilder_ builder() {
        return new MoreFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's view at that id has this type; a mismatch throws
        // ClassCastException, while a missing id just leaves the field null.
        ll_follow_up = (LinearLayout) hasViews.internalFindViewById(R.id.ll_follow_up);
        ll_my_money = (LinearLayout) hasViews.internalFindViewById(R.id.ll_my_money);
        ll_accounts_security = (LinearLayout) hasViews.internalFindViewById(R.id.ll_accounts_security);
        ivBackMoneyPointer = (ImageView) hasViews.internalFindViewById(R.id.ivBackMoneyPointer);
        tvmoney = (TextView) hasViews.internalFindViewById(R.id.tvmoney);


        View view_ll_my_earnings = hasViews.internalFindViewById(R.id.ll_my_earnings);
        View view_ll_certification_services = hasViews.internalFindViewById(R.id.ll_certification_services);
        View view_ll_back_money = hasViews.internalFindViewById(R.id.ll_back_money);
        View view_ll_fast_reply = hasViews.internalFindViewById(R.id.ll_fast_reply);
        View view_ll_feedback = hasViews.internalFindViewById(R.id.ll_feedback);
        View view_ll_about = hasViews.internalFindViewById(R.id.ll_about);
        View view_ll_UpdataPassword = hasViews.internalFindViewById(R.id.ll_UpdataPassword);
        View view_ll_PayPassword = hasViews.internalFindViewById(R.id.ll_PayPassword);
        // Every one of the eleven listeners below forwards to the same onClick, so the inherited
        // handler must tell rows apart by the view passed in; rows absent from the layout get no
        // listener and no error.
        if (view_ll_my_earnings != null) {
            view_ll_my_earnings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (view_ll_certification_services != null) {
            view_ll_certification_services.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (view_ll_back_money != null) {
            view_ll_back_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (ll_my_money != null) {
            ll_my_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (view_ll_fast_reply != null) {
            view_ll_fast_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (ll_accounts_security != null) {
            ll_accounts_security.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (view_ll_feedback != null) {
            view_ll_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (view_ll_about != null) {
            view_ll_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (ll_follow_up != null) {
            ll_follow_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (view_ll_UpdataPassword != null) {
            view_ll_UpdataPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }
        if (view_ll_PayPassword != null) {
            view_ll_PayPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreFragment_.this.onClick(view);
                }
            });
        }

        // Called last, after all fields are assigned and listeners attached, so afterViews can
        // rely on them, though any field may be null if its id was not found.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MoreFragment_.FragmentBuilder_, MoreFragment> {

        @Override
        public MoreFragment build() {
            // Arguments collected in the builder's bundle are attached before the fragment is
            // returned under its MoreFragment type.
            MoreFragment_ fragment_ = new MoreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
