/**
 * Panel for one numbered entry. init opens resource 1277991, update reads its widgets and text
 * blocks, and onEnter fills both labels from index, so update must run before onEnter.
 */
public final class ScoreStage extends Stage2
{
	public TextBlock leftLabel;
	public TextBlock rightLabel;
	public int index;

	public ScoreStage( Screen2 screen, int index, SoftKey left, SoftKey right )
	{
		super( screen, left, right );
		this.index = index;
	}

	public void update()
	{
		super.update();

		SaveReader data = cursor.data;
		view = ResourceLoader.readWidget(data, 1);
		rightLabel = ResourceLoader.readTextBlock(data, 0);
		overlay = ResourceLoader.readListMenu(data, 3);
		target = ResourceLoader.readWidget(data, 4);
		leftLabel = ResourceLoader.readTextBlock(data, 2);
	}

	public void init()
	{
		super.init();
		cursor = ResourceManager.load(1277991);
	}

	public void onEnter()
	{
		super.onEnter();
		RichText label = new RichText("_");
		label.append(TextTable.indexLabel(index));
		rightLabel.assignLayout(label);

		// Entry texts are three ids apart; for example, index 2 reads text 50.
		RichText text = new RichText(TextTable.lookup(44 + (3 * index)));
		leftLabel.assignLayout(text);
		leftLabel.setPosition(leftLabel.left, (short)0);
		startAnchor.set(3, 34);
		endAnchor.set(1, 4);
	}

}
