/*
 * Gives Spring Data create, read, update and delete access to User entities by UUID.
 */
package de.zenravan.gm.gdw.todolist.repositories

import de.zenravan.gm.gdw.todolist.models.User
import org.springframework.data.repository.CrudRepository
import java.util.UUID

interface UsersRepository : CrudRepository<User, UUID>
