package com.priroto.adaptxt.core.coreapi;

/**
 * Dispatcher for the profile command group. No param class or native exists for profile
 * commands, so, as KPTOutputDispatcher does for its group, every command answers KPT_SC_ERROR,
 * which is what the base dispatcher answers.
 */
public class KPTProfileDispatcher extends KPTDispatcher
{
}
