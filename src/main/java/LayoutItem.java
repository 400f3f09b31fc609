/**
 * One tab of a TabBar: its text and the panel it shows.
 */
public class LayoutItem {

	private String text = "";

	private Flags content;

	public LayoutItem(TabBar parent, int style) {

		parent.addItem(this);

	}

	public void setText(String text) { this.text = text; }

	public String getText() { return text; }

	public void setPanel(Flags panel) { content = panel; }

	public Flags getContent() { return content; }

}
