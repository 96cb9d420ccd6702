/*
 * Shows MessageView contents in a Dialog one message at a time, and queues messages that arrive
 * while it is showing. The constructor inflates one layout whose title, text, actions and
 * contentview children are reused for every message. refresh copies the current message into them,
 * and showDialog creates the Dialog on first use. Messages passed to add while the dialog is up
 * wait in a first-in, first-out MessageQueue, and each dismissal pops and shows the next one.
 */
package com.welnovik.animeowm.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovik.animeowm.R;

public class PopupView {

    public Context context;
    public boolean isButtonFitLayout = true;
    protected View mPopupView;
    protected TextView mTitle;
    protected TextView mContentText;
    protected LinearLayout mButtonGroupView;
    protected FrameLayout mContentView;
    protected Dialog dialog;
    protected MessageQueue queue;
    protected MessageView currentMessage;
    /**
     * Runs on every dismissal, including a button's default dismiss; with an empty queue pop
     * returns null and nothing reopens.
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            MessageView msg = queue.pop();
            if (msg != null) show(msg);
        }
    };

    public PopupView(Context context, int layoutRes) {
        this.context = context;
        mPopupView = LayoutInflater.from(context).inflate(layoutRes, null);
        mTitle = mPopupView.findViewById(R.id.title);
        mContentText = mPopupView.findViewById(R.id.text);
        mButtonGroupView = mPopupView.findViewById(R.id.actions);
        mContentView = mPopupView.findViewById(R.id.contentview);
        // Setters called before any message is shown edit this empty default message.
        this.currentMessage = new MessageView();
        queue = new MessageQueue();
    }


    public PopupView setTitle(CharSequence title) {
        currentMessage.setTitle(title);
        // While hidden, the change is only stored and appears at the next show.
        if (dialog != null && dialog.isShowing()) refresh();
        return this;
    }

    public PopupView setContentText(CharSequence text) {
        currentMessage.setContentText(text);
        if (dialog != null && dialog.isShowing()) refresh();
        return this;
    }

    public PopupView setContentView(View view) {
        currentMessage.setContentView(view);
        if (dialog != null && dialog.isShowing()) refresh();
        return this;
    }

    public PopupView addButton(MessageView.Button button) {
        currentMessage.addButton(button);
        if (dialog != null && dialog.isShowing()) refresh();
        return this;
    }


    public PopupView addButton(CharSequence text) {
        currentMessage.addButton(new MessageView.Button(text));
        if (dialog != null && dialog.isShowing()) refresh();
        return this;
    }

    public PopupView addButton(View v) {
        currentMessage.addButton(new MessageView.Button(v));
        if (dialog != null && dialog.isShowing()) refresh();
        return this;
    }

    public void show(MessageView message) {
        setMessage(message);
        show();
    }

    /**
     * Queues only while the dialog is visible; otherwise the message replaces the current one and
     * shows at once.
     */
    public void add(MessageView msg) {
        if (dialog != null && dialog.isShowing()) queue.push(msg);
        else show(msg);
    }

    public void show() {
        refresh();
        showDialog();
    }

    public void refresh() {
        // The title is compared as given, and String.equals is false for other CharSequence types,
        // so only an empty String hides it; the content text below goes through toString first.
        if (currentMessage.title != null && !MessageView.EMPTY.equals(currentMessage.title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(currentMessage.title);
        } else mTitle.setVisibility(View.GONE);

        if (currentMessage.contentText != null && !MessageView.EMPTY.equals(currentMessage.contentText.toString())) {
            mContentText.setVisibility(View.VISIBLE);
            mContentText.setText(currentMessage.contentText);
        } else mContentText.setVisibility(View.GONE);

        // The same content and button views are re-added on every refresh, and a view that still
        // has a parent cannot be added again, so the old ones are detached first.
        mContentView.removeAllViews();
        if (currentMessage.contentView == null)
            currentMessage.setContentView(currentMessage.onCreateView(context));
        if (currentMessage.contentView != null) {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.addView(currentMessage.contentView);
        } else mContentView.setVisibility(View.GONE);
        mButtonGroupView.removeAllViews();
        // One weight unit per button, with weight 1 each under isButtonFitLayout, gives three
        // buttons a third of the row each.
        mButtonGroupView.setWeightSum(currentMessage.buttons.size());
        if (currentMessage.buttons.size() > 0) {
            for (MessageView.Button btn : currentMessage.buttons) {
                btn.prepare(context);
                mButtonGroupView.addView(btn.getView());
                // Must follow addView, because the cast in setButtonLayoutParam needs the
                // LinearLayout to have given the view LinearLayout params.
                setButtonLayoutParam(btn);
            }
        }
    }

    protected void setButtonLayoutParam(MessageView.Button button) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) button.getView().getLayoutParams();
        int dimenPixels = button.getView().getResources().getDimensionPixelSize(R.dimen._8dp);
        param.bottomMargin = dimenPixels;
        param.topMargin = dimenPixels;
        param.leftMargin = dimenPixels;
        param.rightMargin = dimenPixels;
        if (isButtonFitLayout) {
            param.weight = 1;
            // Zero width lets the weight alone divide the row.
            param.width = 0;
        }
        button.getView().setLayoutParams(param);
    }

    /**
     * dialog is null until the first show, so this needs showDialog to have run.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        currentMessage.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Also stored on the current message, because showDialog reapplies the message's value on
        // each show.
        if (dialog != null) dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    protected void showDialog() {
        if (dialog == null) {
            // Setting.popupStyle is static and read only here, so a later change affects popups
            // that have not yet built their dialog.
            dialog = new Dialog(context, Setting.popupStyle);
            dialog.setContentView(mPopupView);
            dialog.setOnDismissListener(onDismiss);
            dialog.show();
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog.show();
        }
        // Runs after every show, so each message brings its own outside-touch setting and its
        // onViewCreated hook gets the content view, which may be null.
        setCanceledOnTouchOutside(currentMessage.canceledOnTouchOutside);
        currentMessage.onViewCreated(currentMessage.contentView);
    }

    protected void setMessage(MessageView message) {
        // The popup is bound here so the message's buttons can pass it to their listeners.
        message.setPopup(this);
        this.currentMessage = message;
    }

    public MessageView getCurrentMessage() {
        return currentMessage;
    }

    static class Setting {
        public static int popupStyle = R.style.PA_PopupBubleStyle;
    }

    class MessageQueue {
        MessageView head;
        MessageView tail;

        /**
         * Adds at head: after pushing A then B, tail is A, A.prevOfQueue is B and head is B, so
         * pop returns A first.
         */
        void push(MessageView message) {
            if (tail != null) {
                head.prevOfQueue = message;
                head = message;
            } else head = tail = message;
        }

        MessageView pop() {
            MessageView message = tail;
            // Popping the last entry leaves tail null while head is stale, but the next push onto
            // the empty queue resets both. The popped entry drops its link, so that it can be
            // queued again.
            if (message != null) {
                tail = message.prevOfQueue;
                message.prevOfQueue = null;
            }
            return message;
        }
    }
}
