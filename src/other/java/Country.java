/*
 * Per-country record whose constructor argument chooses which fields get set: 0 builds diplomacy,
 * a default government skin and live non-player state, then resets through BattleRules; 1 a label
 * and skin; 2 only budget 255; 3 neighbor and army arrays sized to RenderUtil.countryCount;
 * anything else a full entry with a type-3 overlord, a fresh id, one law skin and registration as
 * the engine's current country.
 */
import javax.microedition.media.Player;

public final class Country {
	public byte kind;
	public String label;
	public int[] armies;
	public Deque diplomacy;
	public short budget;
	public Country overlord;
	public boolean isPlayer;
	public short population;
	public boolean alive;
	public int turn;
	public Skin government;
	public Country[] neighbors;
	public Country parent;
	public boolean muted;
	public Skin[] laws;
	public Player music;

	public Country(int type) {
		kind = (byte)type;
		switch(type){
		case 0:
			diplomacy = new Deque(0);
			government = RenderUtil.getSkinSet().skins[0];
			alive = true;
			isPlayer = false;
			alive = true;
			BattleRules.resetCountry(this);
			return;
		case 1:
			label = new String();
			government = new Skin(2);
			return;
		case 2:
			budget = (short) 255;
			return;
		case 3:
			neighbors = new Country[RenderUtil.countryCount];
			armies = new int[RenderUtil.countryCount];
			return;
		default:
			laws = null;
			budget = (short) 255;
			// Type 3 does not recurse, so this nested construction ends.
			overlord = new Country(3);
			population = RenderUtil.nextCountryId(this);
			RenderUtil.engine.currentCountry = this;
			Skin[] skins = new Skin[1];
			for(int m = 0; m < 1; m++)
				skins[m] = new Skin(1);
			laws = skins;
			return;
		}
	}
}
