// Stand-in for material-dialogs' MaterialDialog and its Builder (com.afollestad.materialdialogs),
// on AppCompat's AlertDialog: it shows the title, icon, content, custom view, progress, input and
// list the Builder sets, and a pressed button or chosen item calls back the caller.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface InputCallback {
        void onInput(@NonNull MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private View customView;
    private EditText input;

    protected MaterialDialog(Builder b) {
        super(b.context);
        builder = b;
        setTitle(b.title);
        if (b.content != null) setMessage(b.content);
        if (b.iconRes != 0) setIcon(b.iconRes);
        setCancelable(b.cancelable);
        if (b.dismissListener != null) setOnDismissListener(b.dismissListener);
        if (b.cancelListener != null) setOnCancelListener(b.cancelListener);
        for (DialogAction action : DialogAction.values()) {
            CharSequence text = action == DialogAction.POSITIVE ? b.positiveText : b.negativeText;
            if (text != null) setButton(action.button, text, (DialogInterface.OnClickListener) null);
        }

        Context context = getContext();
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);
        if (b.customViewRes != 0) {
            customView = LayoutInflater.from(context).inflate(b.customViewRes, body, false);
            if (b.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(customView);
                body.addView(scroll);
            } else {
                body.addView(customView);
            }
        }
        if (b.showProgress) {
            ProgressBar progress = b.indeterminate ? new ProgressBar(context)
                    : new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progress.setIndeterminate(b.indeterminate);
            progress.setMax(b.progressMax);
            progress.setPadding(pad, pad / 2, pad, pad / 2);
            body.addView(progress);
        }
        if (b.inputCallback != null) {
            input = new EditText(context);
            if (b.inputType != -1) input.setInputType(b.inputType);
            input.setHint(b.inputHint);
            input.setText(b.inputPrefill);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, 0, pad, 0);
            body.addView(input, lp);
        }
        if (b.items != null) body.addView(createList(context));
        if (body.getChildCount() > 0) setView(body);
    }

    private ListView createList(Context context) {
        boolean single = builder.singleChoiceCallback != null;
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<CharSequence>(context, single
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, builder.items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (builder.itemsColor != null) view.setTextColor(builder.itemsColor);
                return view;
            }
        });
        if (single) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (builder.selectedIndex >= 0) list.setItemChecked(builder.selectedIndex, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            CharSequence text = builder.items[position];
            if (builder.listCallback != null) {
                builder.listCallback.onSelection(this, view, position, text);
                if (builder.autoDismiss) dismiss();
            } else if (builder.singleChoiceCallback != null) {
                // The callback runs on every item tap here; material-dialogs defers it to the
                // positive button when one is shown, unless alwaysCallSingleChoiceCallback is set.
                if (builder.singleChoiceCallback.onSelection(this, view, position, text)) {
                    builder.selectedIndex = position;
                    if (builder.autoDismiss) dismiss();
                } else {
                    list.setItemChecked(builder.selectedIndex, builder.selectedIndex >= 0);
                }
            }
        });
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (DialogAction action : DialogAction.values()) {
            Button button = getButton(action.button);
            if (button != null) button.setOnClickListener(v -> onButton(action));
        }
        TextView message = findViewById(android.R.id.message);
        if (message != null && builder.contentColor != null) message.setTextColor(builder.contentColor);
        if (input != null && !builder.allowEmptyInput) {
            input.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {
                    updateInputButton();
                }
            });
            updateInputButton();
        }
    }

    private void updateInputButton() {
        Button positive = getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) positive.setEnabled(input.getText().length() > 0);
    }

    private void onButton(DialogAction which) {
        SingleButtonCallback callback = which == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
        if (callback != null) callback.onClick(this, which);
        if (which == DialogAction.POSITIVE && input != null) builder.inputCallback.onInput(this, input.getText());
        if (builder.autoDismiss) dismiss();
        if (builder.onAny != null) builder.onAny.onClick(this, which);
    }

    /** The view inflated from the Builder's customView layout, or null. */
    public View getCustomView() {
        return customView;
    }

    public void setActionButton(DialogAction which, int titleRes) {
        setActionButton(which, getContext().getText(titleRes));
    }

    public void setActionButton(DialogAction which, CharSequence title) {
        if (which == DialogAction.POSITIVE) builder.positiveText = title; else builder.negativeText = title;
        Button button = getButton(which.button);
        if (button != null) {
            button.setText(title);
            button.setVisibility(title == null ? View.GONE : View.VISIBLE);
        } else {
            setButton(which.button, title, (DialogInterface.OnClickListener) null);
        }
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        Integer contentColor;
        int iconRes;
        boolean cancelable = true;
        boolean autoDismiss = true;
        CharSequence positiveText;
        CharSequence negativeText;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        SingleButtonCallback onAny;
        int inputType = -1;
        CharSequence inputHint;
        CharSequence inputPrefill;
        boolean allowEmptyInput;
        InputCallback inputCallback;
        CharSequence[] items;
        Integer itemsColor;
        ListCallback listCallback;
        ListCallbackSingleChoice singleChoiceCallback;
        int selectedIndex = -1;
        int customViewRes;
        boolean wrapInScrollView;
        boolean showProgress;
        boolean indeterminate;
        int progressMax;
        DialogInterface.OnDismissListener dismissListener;
        DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(int contentRes, Object... formatArgs) {
            return content(context.getString(contentRes, formatArgs));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            return contentColor(ContextCompat.getColor(context, colorRes));
        }

        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            onAny = callback;
            return this;
        }

        public Builder inputType(int type) {
            inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            inputCallback = callback;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsColorRes(int colorRes) {
            itemsColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        /**
         * material-dialogs throws IllegalStateException when customView is called after content is
         * set; this one shows both.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            showProgress = true;
            this.indeterminate = indeterminate;
            progressMax = max;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
