/*
 * Shows download progress in a dialog that cannot be cancelled, and reports the cancel button and
 * the back key to a DownloadDialogListener as action codes. The constructor inflates the layout
 * and looks up the views, so setCancelText and setProgress work before show().
 */
package com.yy.android.biglecture.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.android.biglecture.R;

public class DownloadDialog extends Dialog {
	
	private ProgressBar progressBar;
	
	private TextView progressText;
	
	private Button cancelButton;

	DownloadDialogListener listener = null;
	 
	/**
	 * These codes belong to this dialog: cancel is 1 here but 2 in UpdateDialog, so compare only
	 * against this class's constants.
	 */
	public static final int CANCEL_BUTTON_CLICK = 1;
	
	public static final int BACK = 3;
	
	public DownloadDialog(Context context){
		super(context, R.style.download_update_dialog);
		setContentView(R.layout.download_update_dialog);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressText = (TextView)findViewById(R.id.progress_text);
		cancelButton  = (Button)findViewById(R.id.cancelButton);
	}
	
	
	public DownloadDialog setListener(DownloadDialogListener listener){
		this.listener = listener;
		return this;
	}
	
	public DownloadDialog setCancelText(String text){
		cancelButton.setText(text);
		// The click handler is attached only here, so the cancel button does nothing until this
		// method is called.
		cancelButton.setOnClickListener(new DownloadCancelClickListener(this));
		return this;
	}
	
	public void setProgress(int progress){
		if(progressBar == null || progressText == null){
			return;
		}
		progressBar.setProgress(progress);
		// Shows the raw value with a percent sign, so 42 becomes "42%"; values are not clamped.
		progressText.setText(progress +"%");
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
