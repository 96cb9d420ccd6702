/*
 * Holds what one popup message shows: a title, body text, an optional content view and a list of
 * buttons, each set through a chaining setter that returns the same object. A PopupView reads
 * these fields when it redraws, asks onCreateView for a content view when none is set, and calls
 * onViewCreated after its dialog is shown. Each Button is bound to its message when added and
 * builds its view lazily in prepare. Its clicks go to an OnClickListener together with the popup
 * that last showed the message.
 */
package com.welnovik.animeowm.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnovik.animeowm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a {@link PopupView}: title, text, optional custom view and buttons.
 */

public class MessageView {

    public static final String EMPTY = "";
    public View contentView;
    public List<Button> buttons;
    public CharSequence title;
    public CharSequence contentText;
    protected PopupView popup;
    /**
     * Link used by PopupView's queue, pointing at the entry pushed right after this one.
     */
    MessageView prevOfQueue;
    /**
     * Applied to the dialog each time it shows this message, so by default a touch outside cancels
     * it.
     */
    boolean canceledOnTouchOutside = true;
    private OnViewCreatedListener onViewCreatedListener;

    public MessageView(CharSequence title, CharSequence contentText) {
        this.title = title;
        this.contentText = contentText;
        buttons = new ArrayList<>();
    }

    void setPopup(PopupView popup) {
        this.popup = popup;
    }

    public MessageView() {
        this(EMPTY, EMPTY);
    }

    public MessageView setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageView setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public MessageView setContentView(View view) {
        this.contentView = view;
        return this;
    }

    /**
     * Binding lets the button's clicks reach the popup this message is shown in.
     */
    public MessageView addButton(Button button) {
        button.setMessageView(this);
        buttons.add(button);
        return this;
    }

    /**
     * PopupView.refresh calls this only while contentView is null and stores the result as
     * contentView, so an override builds its view once and later refreshes reuse it.
     */
    public View onCreateView(Context context) {
        return contentView;
    }

    public void onViewCreated(View view) {
        if (onViewCreatedListener != null)
            onViewCreatedListener.onViewCreated(view);
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
        this.onViewCreatedListener = onViewCreatedListener;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public interface OnDismissListener {
        void onViewCreated(View view);
    }

    public interface OnViewCreatedListener {
        void onViewCreated(View view);
    }

    public interface OnClickListener {
        void onClick(View view, PopupView popup);
    }

    public static class Button implements View.OnClickListener {
        MessageView messageView;
        CharSequence text;
        int layoutRes;
        View view;
        public OnClickListener onClickListener;

        /**
         * A button around a ready view has no listener, so its clicks do nothing until
         * onClickListener is assigned.
         */
        public Button(View view) {
            this.view = view;
            view.setOnClickListener(this);
        }

        public Button(int layoutRes, OnClickListener onClickListener) {
            this.layoutRes = layoutRes;
            this.onClickListener = onClickListener;
        }

        /**
         * Uses the stock button layout, and prepare sets the text on it, so that layout's root
         * must be a TextView.
         */
        public Button(CharSequence text, OnClickListener onClickListener) {
            this(R.layout.dialog_message_box_button);
            this.text = text;
            this.onClickListener = onClickListener;
        }

        public Button(int layoutRes) {
            this(layoutRes, defaultOnClickListener());
        }

        public Button(CharSequence text) {
            this(text, defaultOnClickListener());
        }

        private static OnClickListener defaultOnClickListener() {
            return (view, popup) -> popup.dismiss();
        }

        @Override
        public void onClick(View v) {
            if (onClickListener != null) onClickListener.onClick(v, messageView.popup);
        }

        private void setMessageView(MessageView messageView) {
            this.messageView = messageView;
        }

        public View getView() {
            return view;
        }

        /**
         * Builds the view only once: a supplied or already inflated view is kept across refreshes.
         */
        void prepare(Context context) {
            if (view != null) return;
            // Inflated without a parent, so the layout's root params are dropped and the
            // LinearLayout assigns its own when the view is added.
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            view.setOnClickListener(this);
            if (text == null) return;
            ((TextView) view).setText(text);
        }
    }

}
