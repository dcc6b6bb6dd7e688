/*
 * Offers an upgrade in a dialog that cannot be cancelled, with an update button, a cancel button
 * and notice text, and reports clicks and the back key to an UpdateDialogListener as action codes.
 * The views are looked up in the constructor, so the setters work before show().
 */
package com.yy.android.biglecture.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.yy.android.biglecture.R;

public class UpdateDialog extends Dialog {
	
	private Button updateButton;
	
	private Button cancelButton;

	private TextView noticeText;

	UpdateDialogListener listener = null;
	 
	public static final int UPDATE_BUTTON_CLICK = 1;
	 
	public static final int CANCEL_BUTTON_CLICK = 2;
	
	public static final int BACK = 3;
	
	public UpdateDialog(Context context){
		super(context, R.style.update_dialog);
		setContentView(R.layout.update_dialog);
		updateButton = (Button) findViewById(R.id.update_button);
		cancelButton  = (Button)findViewById(R.id.cancel_button);
		noticeText  = (TextView)findViewById(R.id.update_notice);
	}
	
	
	public UpdateDialog setListener(UpdateDialogListener listener){
		this.listener = listener;
		return this;
	}
	
	public void setUpdateText(String text){
		updateButton.setText(text);
		// Click handlers are attached only by setUpdateText and setCancelText, so a button whose
		// text was never set does nothing.
		updateButton.setOnClickListener(new UpdateClickListener(this));
	}
	
	public void setCancelText(String text){
		cancelButton.setText(text);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	public void setNoticeText(String text){
		noticeText.setText(text);
	}
	
	@Override
	public void onBackPressed(){
		if(listener != null){
			listener.onAction(BACK);
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
	}
    
		@Override
		public void show() {
			super.show();
		}
	 
}
