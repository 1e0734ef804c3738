// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served: the reward a rewarded ad grants (the project reads nothing from it).
package com.bytedance.msdk.api.reward;

public class RewardItem
{
}
