/*
 * Camera acting that looks up a named actor on its stage in setOption and, on the next
 * uninterrupted doActing, makes it the camera's view actor, then deactivates.
 */
package Stage3D.utils;

import DataPack.DataPack_2;

import Stage3D.Actor;

public class ActCamSetCamViewActor extends SimpleCamActing {

    private Actor target;

    public ActCamSetCamViewActor()
    {

    }

    public boolean  setOption(DataPack_2[] option)
    {
        setIsActive(false);
        String[] str = option[0].getStringData();
        if(str.length<1)
        {
            return false;
        }
        setIsActive(false);
        // Resolved here through the stage of the acting's own target actor; a missing name is
        // printed and stores null.
        target = getTargetActor().getStage().getActor(str[0]);
        setIsActive(true);
        return true;
    }

    public boolean doActing()
    {
        if(getInterruptedFlag() != 0)
        {
            setIsActive(false);

            return false;
        }
        getTargetCamera().setCamViewActor(target);
        setIsActive(false);
        return false;
    }

    public void interrupted(int interruptedMessage)
    {
        if(interruptedMessage!=0)
        {
            setIsActive(false);

        }
    }

}
