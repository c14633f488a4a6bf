/*
 * Moves the owning actor over several ticks in one of three modes. Mode 0 follows another actor
 * until it is a set distance away. Mode 1 heads for a fixed point. Mode 2 travels along a
 * direction for a time in milliseconds. setOption turns the speed into a step length per clock
 * tick, and each doActing takes one step, returning true so that the tick is used up. A nonzero
 * interrupt flag ends the move before any step is taken.
 */
package Stage3D;

import DataPack.DataPack_2;

import javax.vecmath.Vector3d;

/**
 *  移動
 *
 **/
public class ActMove extends Acting{
	// 移動先のActorの参照
	private Actor target;
	// 目標点
	private Vector3d point;
	// 移動方向
	private Vector3d dir;
	/**
	 * Distance moved per tick: units per second times the clock period in seconds. For example, a
	 * speed of 2.0 with a 50 ms clock gives 0.1 per tick.
	 */
	private double Speed;
	// この行動をその後ロックするかどうか
	private boolean lock;
	/**
	 * Mode 0 only: the distance to keep from the target actor.
	 */
	private double dist;
	private int mode;
	/**
	 * Mode 2 only: the remaining travel time in milliseconds; 0 means move forever.
	 */
	private int time;

	/**
	 *  (free実行時)activeをtrueにする
	 *
	 *  @param  pack データ intData[0]mode
         *                        stringData[0]target
         *                        doubleData[0]speed
         *                        doubleData[1]distance
	 *  @return                    成功[true] 失敗[false]
	 */
	public boolean setOption(DataPack_2[] pack){
		setIsActive(false);
		if(pack.length<1){return false;}
		DataPack_2 pack_ = pack[0];
		int[]      intdata    = pack_.getIntData();
		double[]   doubledata = pack_.getDoubleData();
		String[]   data       = pack_.getStringData();
		dir = new Vector3d();
		if(intdata.length<1){return false;}
                // Actorに移動
		if(intdata[0]==0){
			if(intdata.length<2){return false;}
			if(doubledata.length<2){return false;}
			if(data.length<1){return false;}
			target = this.getStage().getActor(data[0]);
			if(target==null){return false;}
                        // 1毎秒
			this.Speed = doubledata[0]*(getStage().getClockTime()/1000.0);
			this.dist = doubledata[1];
			// intData[1] nonzero keeps mode 0 alive after it arrives, so the actor keeps following
			// the target as it moves.
			if(intdata[1]==0){lock = false;}else{lock = true;}
			mode = 0;
                // 座標に移動
		}else if(intdata[0]==1){
			if(doubledata.length<4){return false;}
			double x = doubledata[0];
			double y = doubledata[1];
			double z = doubledata[2];
			point = new Vector3d(x,y,z);
			this.Speed = doubledata[3]*(getStage().getClockTime()/1000.0);
			lock = false;
			mode = 1;
                //　任意方向に移動
		}else if(intdata[0]==2){
			if(intdata.length<2){return false;}
			if(doubledata.length<4){return false;}
			double x = doubledata[0];
			double y = doubledata[1];
			double z = doubledata[2];
			dir = new Vector3d(x,y,z);
			dir.normalize();
			this.Speed = doubledata[3]*(getStage().getClockTime()/1000.0);
			this.time = intdata[1];
			lock = false;
			mode = 2;
		}else{
			return false;
		}
		setIsActive(true);
		return true;
	}

	public boolean doActing(){
                // 現在位置
		Vector3d pos = getTargetActor().getPosition();
		if(getInterruptedFlag()!=0){
                        // 終了
			setIsActive(false);
			return false;
		}
		if(mode==0){
			Vector3d targetPos = target.getPosition();
			dir.set(targetPos);
			dir.sub(pos);
			if(dir.length()!=0)dir.normalize();
			targetPos.sub(pos);
                        // ターゲットとの距離
                        double tmpd = targetPos.length();
                        // If the next full step would come closer than dist, the step is scaled to
                        // tmpd - dist so the actor ends exactly dist away. When it is already
                        // closer than dist, that factor is negative and the actor backs away.
                        if((tmpd - Speed)<dist){
                                dir.scale(tmpd - dist);
                                // まだこの行動をロックしない状態ならここで終了する
                                if(!lock){
                                        setIsActive(false);
                                }
                        }else{
                                dir.scale(Speed);
                        }
			dir.add(pos);
			getTargetActor().movePosition(dir);
			return true;
		}else if(mode==1){
			// Copies the point so the subtraction below cannot change the stored destination.
			Vector3d targetPos = new Vector3d(point);
			dir.set(targetPos);
			dir.sub(pos);
			dir.normalize();
			dir.scale(Speed);
			dir.add(pos);
			pos.sub(targetPos);
			// Once the point is less than one step away, the actor snaps onto it and the move
			// ends, which avoids overshooting and oscillating.
			if(pos.length() <Speed){
				getTargetActor().movePosition(targetPos);
				setIsActive(false);
				return true;
			}
			getTargetActor().movePosition(dir);
			return true;
		}else if(mode==2){
			Vector3d forwardDir = new Vector3d(dir);
			// If less time remains than one tick, the step is scaled down, e.g. 20 ms left with a
			// 50 ms tick gives 0.4 of Speed; time 0 (no end) always takes full steps.
			if(time!=0 && (time - getStage().getClockTime())<0){
				forwardDir.scale(Speed*time/getStage().getClockTime());
			}else{
				forwardDir.scale(Speed);
			}
			forwardDir.add(pos);
			getTargetActor().movePosition(forwardDir);
                        // 無限のタイムアウト
			if(time==0) return true;
			// For example, time 120 with a 50 ms clock becomes 70, then 20, then -30, so the move
			// ends on the third tick, and that last step is scaled to 0.4 of Speed.
			time -= getStage().getClockTime();
			if(time<=0){
				setIsActive(false);
			}
			return true;
		}else{
			return true;
		}
	}
}
