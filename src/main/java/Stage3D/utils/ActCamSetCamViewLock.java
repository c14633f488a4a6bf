/*
 * Camera acting that maps an int option to a view-lock flag, 0 meaning false and anything else
 * true, and applies it to the camera on the next doActing.
 */
package Stage3D.utils;

import DataPack.DataPack_2;

public class ActCamSetCamViewLock extends SimpleCamActing {

    private boolean lock;

    public ActCamSetCamViewLock()
    {

    }

    public boolean setOption(DataPack_2[] option)
    {
        setIsActive(false);
        int[] ilock = option[0].getIntData();
        if(ilock.length<1)
        {
            return false;
        }
        if(ilock[0]==0)
        {
            lock = false;
        }
        else
        {
            lock=true;
        }
        setIsActive(true);
        return true;
    }

    public boolean doActing()
    {
        // An interrupt flag other than 0 skips the camera change and just deactivates.
        if(getInterruptedFlag() != 0)
        {
            setIsActive(false);
            return false;
        }
        getTargetCamera().setCamViewLock(lock);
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
