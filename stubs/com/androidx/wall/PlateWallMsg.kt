// Stand-in for the ad SDK's "wall" event (posted on EventBus; 222 = the wall closed).
package com.androidx.wall

class PlateWallMsg(val code: Int)
