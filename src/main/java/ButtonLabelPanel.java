import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Shown while the console's command runs: a label that says so and a
 * button that cancels the command through the runner.
 */
final class ButtonLabelPanel extends Composite implements Listener {

	private Label label;
	private Button button;
	private final SqlCommandRunner runner;

	ButtonLabelPanel(Composite parent, SqlCommandRunner runner) {
		super(parent, SWT.NONE);
		this.runner = runner;
		setLayout(new GridLayout(1, false));
		label = new Label(this, SWT.WRAP);
		label.setText("Running...");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		label.addDisposeListener(new LabelDisposeListener(this));
		button = new Button(this, SWT.PUSH);
		button.setText("Cancel");
		button.addListener(SWT.Selection, this);
		button.addDisposeListener(new ButtonDisposeListener(this));
	}

	/** Enables the cancel button while a command runs. */
	void setRunning(boolean running) {
		if (button != null)
			button.setEnabled(running);
	}

	/** The cancel button was pressed. */
	public void handleEvent(Event event) {
		runner.cancel();
		if (button != null)
			button.setEnabled(false);
	}

	static void setButton(ButtonLabelPanel panel, Button button) {
		panel.button = button;
	}

	static void setLabel(ButtonLabelPanel panel, Label label) {
		panel.label = label;
	}
}
