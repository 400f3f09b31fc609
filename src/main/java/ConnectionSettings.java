import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that edits a history entry: its name, its text and its
 * accelerator key. The save button copies the fields into the entry
 * (SaveSettingsListener).
 *
 */
public class ConnectionSettings extends ShellDialog {

	private ConnectionEntry settings;

	private String actionText = "OK";

	private Text nameText;

	private Text valueText;

	private Combo typeCombo;

	private Button saveButton;

	/** 1 once a field has been edited, else 0. */
	private int status = 0;

	public ConnectionSettings(Shell parent, ConnectionEntry settings) {

		super(parent);
		this.settings = settings;
		setStyle(getStyle() | SWT.APPLICATION_MODAL);

	}

	/** Sets the text of the save button. */
	public void setActionText(String text) {

		actionText = text;

	}

	public void setStatus(int status) {

		this.status = status;

	}

	/**
	 * Shows the entry's values while no field has been edited,
	 * and allows saving only with a name.
	 */
	public void refresh() {

		if(dialogShell == null) return;

		if(status == 0) {

			nameText.setText(settings.getName());
			valueText.setText(settings.getText());
			typeCombo.select(settings.getKey() < typeCombo.getItemCount() ? settings.getKey() : 0);

			// the setText calls above came through StatusListener
			status = 0;

		}

		saveButton.setEnabled(nameText.getText().trim().length() > 0);

	}

	/**
	 * Opens the dialog and returns when it is closed.
	 *
	 * @return 0 if the entry was saved, else 1.
	 */
	public int openDialog() {

		setResult(1);
		status = 0;

		dialogShell = createShell();
		dialogShell.setText(settings.getName());
		dialogShell.setLayout(new GridLayout(2, false));

		new Label(dialogShell, SWT.NONE).setText("Name:");
		nameText = new Text(dialogShell, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		new Label(dialogShell, SWT.NONE).setText("Key:");
		typeCombo = new Combo(dialogShell, SWT.READ_ONLY);
		typeCombo.add("");

		for(int i = 1; i <= 9; i++) {

			typeCombo.add(new ConnectionEntry("", i, "").getAcceleratorText());

		}

		Label label = new Label(dialogShell, SWT.NONE);
		label.setText("Text:");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		valueText = new Text(dialogShell, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 400;
		data.heightHint = computeFontHeight() * 6;
		valueText.setLayoutData(data);

		Composite buttons = new Composite(dialogShell, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		buttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));

		saveButton = new Button(buttons, SWT.PUSH);
		saveButton.setText(actionText);
		saveButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		saveButton.addListener(SWT.Selection, new SaveSettingsListener(this));

		Button cancelButton = new Button(buttons, SWT.PUSH);
		cancelButton.setText("Cancel");
		cancelButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cancelButton.addListener(SWT.Selection, new ResultListener(this, 1));

		dialogShell.setDefaultButton(saveButton);

		StatusListener listener = new StatusListener(this);
		nameText.addListener(SWT.Modify, listener);
		valueText.addListener(SWT.Modify, listener);
		typeCombo.addListener(SWT.Selection, listener);

		refresh();

		ConnectionEntry.setView(settings, this);

		positionOnParent();
		nameText.setFocus();
		nameText.selectAll();

		try {

			runEventLoop();

		} finally {

			ConnectionEntry.setView(settings, null);

		}

		return getResult();

	}

	static ConnectionEntry getSettings(ConnectionSettings dialog) { return dialog.settings; }
	static Text getNameText(ConnectionSettings dialog) { return dialog.nameText; }
	static Text getValueText(ConnectionSettings dialog) { return dialog.valueText; }
	static Combo getTypeCombo(ConnectionSettings dialog) { return dialog.typeCombo; }

}
