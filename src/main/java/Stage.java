/**
 * Base for game-side stages that hold a sprite, a label and a reader; onFinish pauses, detaches
 * the sprite and drops the label.
 */
public class Stage extends InputTarget
{
	public GameEngine owner;
	public Item sprite;
	public TextBlock label;

	public SaveReader reader;

	public void onPause(){}

	public final void clearSprite()
	{
		if( sprite != null )
		{
			sprite.setParent( null );
		}
	}

	public void onStart()
	{
		// Subclasses read their labels from reader, so they call this first.
		reader = ResourceManager.getReader( 1245222 );
	}

	public final void setVisible( boolean visible )
	{
		// Requires sprite to be set; unlike clearSprite, this does not check for null.
		sprite.setVisible( visible );
	}

	public void onEnter(GameScene host)
	{
	}

	public void onUpdate(){}

	public final void onFinish()
	{
		onPause();
		clearSprite();
		label = null;
	}
}
