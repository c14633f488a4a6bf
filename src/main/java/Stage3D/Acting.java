package Stage3D;

import DataPack.DataPack_2;

/**
 *  動的なActor の 1 つの行動を表すオブジェクトです 
 */
public abstract class Acting{
        // 所有Actor
	private Actor targetActor;
        // 行動名
	private String actingName;
	// 割り込みの種類を表すフラグ
	private int interruptedFlag = 0;
	// コマンドの内容を表すData
	private DataPack_2 commanddatapack;
	// 行動の存在フラグ 行動が終わるとfalseになるので、投げ捨て可
	private boolean isActive = true;
	/**
	 * 殺す行動
	 */
	public static final int KILL = 9;
	/**
	 * Package-private; the owning actor must be set before getStage() is used, or getStage()
	 * fails.
	 */
	void setTargetActor(Actor targetActor) {
		this.targetActor = targetActor;
	}
	protected void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	// 継承されるクラスでコマンドが終わったらfalseを返さないとまずい
	public abstract boolean doActing();
	// 行動のオプションをセット
	public abstract boolean setOption(DataPack_2[] pack);

	/**
	 *  行動がまだ終わっていないかを返す
	 *  @return         行動が続いていればtrue 投げ捨ててよければfalse
	 */
	public boolean getIsActive() {
		return isActive;
	}
	/**
	 *  Actingから行動の性質を特定するための名前をセットする。
	 *  @param  actingName         行動の名前
	 */
	public void setName(String actingName) {
		this.actingName = actingName;
	}
	/**
	 * Actingから行動の性質を特定するような名前を取得する。
	 */
	public String getName() {
		return actingName;
	}
	/**
	 *  所有しているステージを戻します
	 *
	 *  @return Actingが所有するステージ
	 */
	public Stage getStage(){
		return getTargetActor().getStage();
	}

	/**
	 *  所有しているアクターを戻します
	 *
	 *  @return この行動を管理するActor
	 */
	public Actor getTargetActor(){
		return this.targetActor;
	}

	/**
	 *  Actingが割り込まれている状態かを判定する
	 *
	 *  @return  割り込みの種類 0なら割り込みなし
	 */
	public int getInterruptedFlag() {
		return interruptedFlag;
	}

	/**
	 *  行動に対して、割り込みを行う。
	 *
	 *  @param  i                  割りこみの種類を表す番号
	 *                                   0 なし
	 *                                   KILL(9) 行動を終了する
	 */
	public void setInterruptedFlag(int i) {
		// KILL also ends the acting; the flag is stored either way for doActing to see.
		if(i == KILL){
			this.setIsActive(false);
		}
		this.interruptedFlag = i;
	}

	/**
	 *  Actingの内容を表すDataPackを取得します。
	 *  @return  コマンドの内容を表すDataPack
	 */
	public DataPack_2 getStatus(){
		return getCommandDataPack();
	}

	/**
	 *  コマンドの内容を表すDataPackのコピーを取得します。
	 */
	public DataPack_2 getCommandDataPack() {
		// setされていないのに、取得しようとした
		if(this.commanddatapack==null){ return null;}
		// Returns a copy, so callers cannot change the stored command.
		return new DataPack_2(this.commanddatapack);
	}

	void setCommandDataPack(DataPack_2 pack) {
		// コピーを保持する
		this.commanddatapack = new DataPack_2(pack);
	}
}
