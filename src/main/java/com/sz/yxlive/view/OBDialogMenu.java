/*
 * Shows a list from the given adapter with a cancel button, and reports item taps, the cancel tap
 * and every dismissal to one listener. A tap on an item does not close the dialog; the listener
 * decides. The cancel button reports first and then dismisses, so the listener hears onCancelClick
 * followed by onDismiss.
 */
package com.sz.yxlive.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sz.yxlive.R;

/**
 * A list of choices with a cancel button, for the bottom of the screen.
 */
public class OBDialogMenu extends OBDialogBase {
    private final ListView mListView;
    private OBDialogMenuListener mListener;

    public OBDialogMenu(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ob_dialog_menu, null);
        mListView = (ListView) view.findViewById(R.id.ob_dialog_menu_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mListener != null) {
                    // Passes the dialog itself so the listener can dismiss it after handling the
                    // choice.
                    mListener.onItemClick(v, position, OBDialogMenu.this);
                }
            }
        });
        view.findViewById(R.id.ob_dialog_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelClick(v, OBDialogMenu.this);
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
        // Set in the constructor; setting another dismiss listener later would replace this one,
        // and onDismiss would no longer arrive.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    // Every dismissal ends here, including the back key and dismiss calls made by
                    // the listener.
                    mListener.onDismiss(OBDialogMenu.this);
                }
            }
        });
        setDialogView(view);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setmListener(OBDialogMenuListener listener) {
        mListener = listener;
    }

    public interface OBDialogMenuListener {
        void onItemClick(View v, int index, OBDialogMenu dialog);

        void onCancelClick(View v, OBDialogMenu dialog);

        void onDismiss(OBDialogMenu dialog);
    }
}
