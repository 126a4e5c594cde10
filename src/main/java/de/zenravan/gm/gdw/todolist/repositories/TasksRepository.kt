/*
 * Spring Data derives each query from its method name: open or closed tasks, of everyone or of one
 * user, and one task matching both id and user, else null.
 */
package de.zenravan.gm.gdw.todolist.repositories

import de.zenravan.gm.gdw.todolist.models.Task
import de.zenravan.gm.gdw.todolist.models.User
import org.springframework.data.repository.CrudRepository
import java.util.UUID

interface TasksRepository : CrudRepository<Task, UUID> {
    fun findByOpenTrue(): List<Task>
    fun findByOpenFalse(): List<Task>
    fun findByOpenTrueAndUser(user: User): List<Task>
    fun findByOpenFalseAndUser(user: User): List<Task>
    fun findByIdAndUser(id: UUID, user: User): Task?
}
