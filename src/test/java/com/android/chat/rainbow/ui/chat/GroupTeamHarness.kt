package com.android.chat.rainbow.ui.chat

import com.android.chat.rainbow.AppHarness

/** What the group job tests share: Olive's group "Team" with her friends Bob, Cat and Dan, as the backend holds it. */
abstract class GroupTeamHarness : AppHarness() {
    protected lateinit var owner: Account
    protected lateinit var bob: Account
    protected lateinit var cat: Account
    protected lateinit var dan: Account
    protected var gid = 0
    internal val group get() = synchronized(server.lock) { server.groups.getValue(gid) }

    protected fun team() {
        owner = register("olive01", "Olive"); bob = register("bob001", "Bob")
        cat = register("cat001", "Cat"); dan = register("dan001", "Dan")
        listOf(bob, cat, dan).forEach { befriend(owner, it) }
        gid = createGroup(owner, "Team", bob, cat, dan)
    }
}
