/*
 * Camera acting that resolves an actor by name on its own stage in setOption and, on the next
 * doActing, sets it once as the camera's target actor before deactivating.
 */
package Stage3D.utils;

import DataPack.DataPack_2;

import Stage3D.Actor;

public class ActCamSetCamTargetActor extends SimpleCamActing {

    private Actor target;

    public ActCamSetCamTargetActor()
    {

    }

    public boolean  setOption(DataPack_2[] option){
        setIsActive(false);
        String[] str = option[0].getStringData();
        if(str.length<1){
            return false;
        }
        setIsActive(false);
        // The lookup happens now, not in doActing; an unknown name stores null, which doActing
        // still passes on.
        target = getTargetActor().getStage().getActor(str[0]);
        setIsActive(true);
        return true;
    }

    public boolean doActing(){
        if(getInterruptedFlag() != 0){
            setIsActive(false);
            return false;
        }
        getTargetCamera().setCamTargetActor(target);
        setIsActive(false);
        return false;
    }

    public void interrupted(int interruptedMessage){
        if(interruptedMessage!=0){
            setIsActive(false);

        }
    }

}
