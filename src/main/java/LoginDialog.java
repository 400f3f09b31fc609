/*
 * Shows a modal form with the service, an external command filled with the last one used, and its
 * arguments, then blocks in its own event loop until the shell is disposed. The listeners on OK
 * and Cancel store values through the static setters; afterwards getCommand and getArguments
 * report them. openDialog clears any earlier command first, so a dialog opened again starts
 * without a result.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that asks for an external command and its arguments. The
 * connection's service is shown read-only. OK (OkListener) keeps the
 * two fields, Cancel (SessionCloseListener) leaves the command null.
 *
 */
public class LoginDialog {

	Shell shell;

	private Shell parent;

	private String lastCommand;

	private String service;

	private Text commandText;

	private Text argumentsText;

	/** The command entered, null if cancelled. */
	private Object result;

	private String arguments;

	public LoginDialog(Shell parent, String lastCommand, String service) {

		this.parent = parent;
		this.lastCommand = lastCommand;
		this.service = service;

	}

	/** @return the command entered, or null if none was entered or the dialog was cancelled. */
	public Object getCommand() {

		// A command of blanks counts as none: for "  " the trimmed length is 0, so null is
		// returned.
		if(result == null || result.toString().trim().length() == 0) return null;

		return result;

	}

	public String getArguments() { return arguments; }

	/**
	 * Opens the dialog and returns when it is closed.
	 */
	public void openDialog() {

		// Cleared on each opening, so closing the shell without OK leaves the command null.
		result = null;

		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		// Attaches this dialog to its shell, where shell.getData() returns it.
		shell.setData(this);
		shell.setLayout(new GridLayout(2, false));

		new Label(shell, SWT.NONE).setText("Service:");
		TextFieldWrapper serviceField = new TextFieldWrapper(service, shell);
		serviceField.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		new Label(shell, SWT.NONE).setText("Command:");
		commandText = new Text(shell, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 400;
		commandText.setLayoutData(data);
		// A null last command gives an empty field rather than failing.
		commandText.setText(lastCommand == null ? "" : lastCommand);

		new Label(shell, SWT.NONE).setText("Arguments:");
		argumentsText = new Text(shell, SWT.BORDER);
		argumentsText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		// Spans both columns so the buttons sit at the right under the whole form.
		buttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));

		Button okButton = new Button(buttons, SWT.PUSH);
		okButton.setText("OK");
		okButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		okButton.addListener(SWT.Selection, new OkListener(this));

		Button cancelButton = new Button(buttons, SWT.PUSH);
		cancelButton.setText("Cancel");
		cancelButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cancelButton.addListener(SWT.Selection, new SessionCloseListener(this));

		shell.setDefaultButton(okButton);
		shell.pack();
		// Puts the dialog 50 pixels right of and below the parent's top-left corner.
		shell.setLocation(parent.getLocation().x + 50, parent.getLocation().y + 50);
		shell.open();
		commandText.setFocus();
		// Selecting the prefilled command lets the first key typed replace it.
		commandText.selectAll();

		Display display = shell.getDisplay();

		// Dispatches events until a listener disposes the shell, sleeping while none are waiting;
		// openDialog returns only then.
		while(!shell.isDisposed()) {

			if(!display.readAndDispatch()) display.sleep();

		}

	}

	/**
	 * Both setCommand and setResult write the same field that getCommand reads.
	 */
	static void setCommand(LoginDialog dialog, Object command) { dialog.result = command; }
	static void setArguments(LoginDialog dialog, String arguments) { dialog.arguments = arguments; }
	static void setResult(LoginDialog dialog, Object value) { dialog.result = value; }
	static Text getCommandText(LoginDialog dialog) { return dialog.commandText; }
	static Text getArgumentsText(LoginDialog dialog) { return dialog.argumentsText; }

}
