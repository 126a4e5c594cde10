package de.zenravan.gm.gdw.todolist.services

import de.zenravan.gm.gdw.todolist.models.User
import java.util.UUID

/**
 * A service interface to locate users.
 */
interface UsersService {
    fun getUserById(id: UUID): User?
    fun getAllUsers(): List<User>
    fun saveUser(user: User): User
    fun deleteUser(user: User)
}
