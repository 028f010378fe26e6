/**
 * Maps integer commands to screen changes on a ScreenStack and shows the results on a ScreenView.
 * route tries three handlers in turn: enter and exit first, then screen building and stack moves,
 * then app-wide actions. It stops at the first handler that accepts the command. bind must run
 * before route, since the handlers use the stack and the view.
 */
public final class InputRouter
{
	public ScreenStack controller;
	public ScreenView view;

	/**
	 * Only -13, which enters the top screen, and -14, which exits it, are taken here; anything
	 * else returns false so the next handler gets it.
	 */
	private boolean handleCommand(int cmd)
	{
		boolean handled = true;
		ScreenStack stack = controller;
		Screen2 current;

		if (cmd == -13)
		{
			current = stack.top();
			enterScene(current);
		}
		else if (cmd == -14)
		{
			current = stack.top();
			exitScene(current);
		}
		else
		{
			handled = false;
		}

		return handled;
	}

	private static void exitScene( Screen2 scene )
	{
		if (scene != null)
		{
			scene.exit();
		}
	}

	private boolean runSceneList()
	{
		final int GAME_SCREEN = -17;
		final int GAME_STAGE_LEVEL = -9;
		final int GAME_STAGE_CLASSIC = -4;
		final int GAME_STAGE_POP = -5;
		final int OPTION_MENU = -8;
		final int REWARD_STAGE = -35;
		final int STAGE_END = 0;

		int[] CMDS = new int[]{
				GAME_SCREEN,
				GAME_STAGE_LEVEL,
				GAME_STAGE_CLASSIC,
				GAME_STAGE_POP,
				OPTION_MENU,
				REWARD_STAGE,
				STAGE_END,
		};

		int i = 0;
		// Walks the list up to the 0 sentinel, which is never built; every earlier command has a
		// case in buildSceneFor, so six screens are built.
		while (!(CMDS[i] == STAGE_END))
		{
			Screen2 scene = buildSceneFor(CMDS[i]);
			if (scene != null)
			{
				OptionsState options = GameApp.instance().getOptions();

				// A screen with id 8 is pushed only when resolveStyle and style both equal 2;
				// every other screen is always pushed.
				if ((scene.screenId != 8) || ((options.resolveStyle() == 2) && (options.style == 2)))
				{
					controller.push(scene);
				}
				else
				{
					// The language is known (chosen before or found on the phone): it is used.
					options.select(options.resolveStyle());
				}
			}
			i++;
		}
		// Shows the last screen pushed, which is now the top.
		showScene( controller.top());
		return true;
	}

	private static void enterScene( Screen2 scene )
	{
		if( scene != null )
		{
			scene.enter();
		}
	}

	/**
	 * Pops the top screen and shows the one below; if the stack is empty after the pop, nothing is
	 * shown.
	 */
	private void refreshScene()
	{
		controller.pop();
		Screen2 scene = controller.top();
		if( scene != null )
		{
			showScene( scene );
		}
	}

	private void showCurrentScene()
	{
		Screen2 scene = controller.top();
		if( scene != null )
		{
			view.show( scene );
		}
	}

	/**
	 * Resets the stack to a fresh game screen that carries the given selection, then pushes and
	 * shows scene above it, so a later refreshScene reveals that game screen.
	 */
	private void openSceneWithSlot( Screen2 scene, int slot )
	{
		controller.clearStack();
		// The cast holds because command -17 always builds a GameScreen2.
		GameScreen2 gameScene = (GameScreen2)buildSceneFor(-17);
		gameScene.selection= slot;
		controller.push( gameScene );
		openScene( scene );
	}

	private void openScene(Screen2 scene)
	{
		controller.push( scene );
		showScene( scene );
	}

	private void showScene( Screen2 scene )
	{
		view.show( scene );
	}

	/**
	 * Returns a new screen for the command, or null when there is no case; a BaseActor case sets
	 * menuScene, which overrides result.
	 */
	private Screen2 buildSceneFor(int cmd)
	{
		Screen2 result = null;
		BaseActor menuScene = null;

		final int GM_GAME_MENU = -4;
		final int GM_GAME_OVER = -5;
		final int GM_OPTION_MENU = -8;
		final int GM_GAME_SCENE = -9;
		final int GM_REWARD_SCREEN_INPUT = -35;
		final int GM_REWARD_STAGE = -36;

		switch( cmd )
		{
		case GM_REWARD_SCREEN_INPUT:
			menuScene = new  RewardStage ( 8,983070);
			break;
		case GM_REWARD_STAGE:
			menuScene = new RewardStage ( 15,983070);
			break;
		case -28:
			result = new GameScene(37,1245222);
			break;
		case -17:
			menuScene = new GameScreen2(9, 1015839);
			break;
		case GM_GAME_SCENE:
			result = new GameStage( 5,884763, 5792);
			break;
		case GM_OPTION_MENU:
			result = new OptionMenu(7, 1212453,-62,-63,10);
			break;
		case GM_GAME_OVER:
			result = new GameStage(4,950301, 3083);
			break;
		case GM_GAME_MENU:
			result = new GameStage(2,917532, 3000);
			break;
		case (11):
			result = new ModeScreen(11,1048608);
			break;
		}

		if( menuScene != null )
		{
			result = menuScene;
		}

		return result;
	}

	/**
	 * Handles stack moves and screen opening; any command that buildSceneFor knows opens its
	 * screen, and an unknown one returns false.
	 */
	private boolean handlePlay(int cmd)
	{
		boolean handled = true;
		ScreenStack stack = controller;
		final int PLAY_BACK = -22;
		final int PLAY_GAME_LOAD = -16;
		final int PLAY_RETRY = -12;
		final int PLAY_RETURN = -23;
		Screen2 scene;

		switch( cmd )
		{
		case -2:
			refreshScene();
			break;
		case -1:
			runSceneList();
			break;
		case (30):
			// Command 30 opens the screen built for 11 above a game screen with selection 0.
			openSceneWithSlot(buildSceneFor(11), 0);
			break;
		case PLAY_RETRY:
			refreshScene();
			break;
		case PLAY_RETURN:
			showCurrentScene();
			break;
		case -30:
			// Both -30 and -16 empty the whole stack before opening, so the new screen is the only
			// one on it.
			stack.clearStack();
			scene = buildSceneFor(-28);
			openScene( scene );
			break;
		case PLAY_GAME_LOAD:
			stack.clearStack();
			scene = buildSceneFor(-17);
			openScene( scene );
			break;
		case PLAY_BACK:
			// Command -22 only empties the stack and shows nothing.
			stack.clearStack();
			break;
		default:
			scene = buildSceneFor(cmd);
			if( scene != null )
			{
				openScene( scene );
			}
			else
			{
				handled = false;
			}
			break;
		}
		return(handled);
	}

	public final void bind( ScreenView view, ScreenStack controller )
	{
		this.view = view;
		this.controller = controller;
	}

	public final boolean route( int cmd )
	{
		return(dispatch( cmd ));
	}

	private boolean dispatch( int cmd )
	{
		// Try each dispatcher in order until one handles it
		boolean handled = false;
		handled = handleCommand( cmd );
		if (!handled)
		{
			handled = handlePlay( cmd );
		}
		if (!handled)
		{
			handled = handleMenu( cmd );
		}
		return handled;
	}

	private boolean handleMenu(int cmd)
	{
		final int MENU_TOGGLE_OPTION = 61;
		final int MENU_TOGGLE_SOUND = 62;
		final int MENU_SOUND_OFF = -63;
		final int MENU_SOUND_ON = -62;
		final int MENU_SHOW_SPLASH = -15;
		final int MENU_EXIT_1 = -31;
		final int MENU_LEAVE = -11;
		final int MENU_EXIT = 17;


		GameApp app = GameApp.instance();
		Settings config = app.getSettings();
		boolean handled = true;
		switch(cmd)
		{
		case MENU_LEAVE: app.exit(); break;
		// Command 17 and the -15 case re-enter route with -16, which replaces the stack with a
		// fresh game screen.
		case MENU_EXIT: route(-16); break;
		// The top screen's onScroll runs after the restart but before -16 clears the stack.
		case MENU_SHOW_SPLASH: app.restart(); controller.top().onScroll(); route(-16); break;
		case MENU_EXIT_1: route(-30); break;
		case MENU_TOGGLE_OPTION: config.classic= !config.classic;
		break;
		// Flips the sound setting and saves the game state; the -62 and -63 cases set it outright
		// and also save.
		case MENU_TOGGLE_SOUND: GameState.setSoundOn( (GameState.isSoundOn()) ? false : true);
		if(!GameState.isSoundOn()) {}
		GameApp.instance().getState().save();
		break;
		case MENU_SOUND_ON: GameState.setSoundOn(true); GameApp.instance().getState().save(); break;
		case MENU_SOUND_OFF: GameState.setSoundOn(false); GameApp.instance().getState().save(); break;
		default: handled = false; break;
		}
		return(handled);
	}
}
