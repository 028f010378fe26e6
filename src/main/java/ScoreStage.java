public final class ScoreStage extends DialogScreen
{
	public Label leftSprite;
	public Label rightSprite;
	public int index;

	public ScoreStage( Screen2 screen, int index, Actor left, Actor right )
	{
		super( screen, left, right );
		this.index = index;
	}

	public void update()
	{
		super.update();

		SaveReader data = resources.data;
		// Reads from the resources opened in init, so init must run first.
		titleSprite = ResourceLoader.readSprite(data, 1);
		rightSprite = ResourceLoader.readTextBlock(data, 0);
		panel = ResourceLoader.readListMenu(data, 3);
		footerSprite = ResourceLoader.readSprite(data, 4);
		leftSprite = ResourceLoader.readTextBlock(data, 2);
	}

	public void init()
	{
		super.init();
		resources = ResourceManager.load(1277991);
	}

	public void onEnter()
	{
		super.onEnter();
		// The right label shows "_" followed by the index label.
		RichText layout1 = new RichText("_");
		layout1.append(TextTable.indexLabel(index));
		rightSprite.assignLayout(layout1);

		// Entries are three apart per index, e.g. index 2 uses entry 50.
		RichText layout6 = new RichText(TextTable.lookup(44 + (3 * index)));
		leftSprite.assignLayout(layout6);
		leftSprite.setPosition(leftSprite.row, (short)0);
		menuKey.bind(3, 34);
		actionKey.bind(1, 4);
	}

}
