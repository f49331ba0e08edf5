package com.garvirio.ledwatch.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** The Help dialog: shows the help layout until its Close button is pressed. */
public class HelpDialog extends Dialog {
	public HelpDialog(Context context) {
		super(context);
		setContentView(R.layout.help);
		findViewById(R.id.btnCloseHelp).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
