import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The options dialog: a check box, and three values that each are
 * switched on by their own toggle (the third with a check box of its
 * own, enabled with it: ToggleEnabler). Apply (OptionsApplyListener) keeps the values in the public
 * fields; a switched-off value is null. Apply is enabled once
 * something has been changed (StateListener).
 *
 */
public class ControlPanel extends ShellDialog {

	public boolean firstChecked = false;

	public String firstValue = null;

	public String secondValue = null;

	public String thirdValue = null;

	public boolean thirdChecked = false;

	/** 1 once something has been changed, else 0. */
	private int state = 0;

	private Button applyButton;

	public ControlPanel(Shell parent) {

		super(parent);
		setStyle(getStyle() | SWT.APPLICATION_MODAL);

	}

	public void setState(int state) {

		this.state = state;

	}

	/** Enables Apply once something has been changed. */
	public void refresh() {

		if(applyButton != null && !applyButton.isDisposed()) applyButton.setEnabled(state == 1);

	}

	private Button createCheck(String label, boolean selected) {

		Button button = new Button(dialogShell, SWT.CHECK);
		button.setText(label);
		button.setSelection(selected);
		return button;

	}

	private Text createText(String value) {

		Text text = new Text(dialogShell, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 250;
		text.setLayoutData(data);
		text.setText(value == null ? "" : value);
		return text;

	}

	/**
	 * Opens the dialog with the current values and returns when it is closed.
	 *
	 * @return 0 if the values were applied, else 1.
	 */
	public int openDialog() {

		setResult(1);
		state = 0;

		dialogShell = createShell();
		dialogShell.setLayout(new GridLayout(2, false));

		Button firstCheck = createCheck("Option", firstChecked);
		firstCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		Button firstToggle = createCheck("Value 1:", firstValue != null);
		Text firstText = createText(firstValue);

		Button secondToggle = createCheck("Value 2:", secondValue != null);
		Text secondText = createText(secondValue);

		Button thirdToggle = createCheck("Value 3:", thirdValue != null);
		Text thirdText = createText(thirdValue);

		new Composite(dialogShell, SWT.NONE).setLayoutData(new GridData(0, 0));
		Button thirdCheck = createCheck("Option 3", thirdChecked);
		thirdText.setEnabled(thirdValue != null);
		thirdCheck.setEnabled(thirdValue != null);

		thirdToggle.addSelectionListener(new ToggleEnabler(this, thirdText, thirdToggle, thirdCheck));

		Composite buttons = new Composite(dialogShell, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		buttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));

		applyButton = new Button(buttons, SWT.PUSH);
		applyButton.setText("Apply");
		applyButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		applyButton.addListener(SWT.Selection, new OptionsApplyListener(this, firstCheck, firstToggle,
				firstText, secondToggle, secondText, thirdToggle, thirdText, thirdCheck));

		Button cancelButton = new Button(buttons, SWT.PUSH);
		cancelButton.setText("Cancel");
		cancelButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cancelButton.addListener(SWT.Selection, new ResultListener(this, 1));

		StateListener listener = new StateListener(this);
		Button[] checks = { firstCheck, firstToggle, secondToggle, thirdToggle, thirdCheck };
		Text[] texts = { firstText, secondText, thirdText };

		for(int i = 0; i < checks.length; i++) checks[i].addListener(SWT.Selection, listener);
		for(int i = 0; i < texts.length; i++) texts[i].addListener(SWT.Modify, listener);

		refresh();

		positionOnParent();
		runEventLoop();

		return getResult();

	}

}
