/*
 * Persists a to-do task as a JPA entity that belongs to one user and records when it was created
 * and last written.
 */
package de.zenravan.gm.gdw.todolist.models

import jakarta.persistence.Entity
import jakarta.persistence.Id
import jakarta.persistence.ManyToOne
import org.hibernate.annotations.OnDelete
import org.hibernate.annotations.OnDeleteAction
import org.hibernate.annotations.UpdateTimestamp
import java.util.Date
import java.util.UUID

@Entity
class Task {
    @Id
    var id: UUID = UUID.randomUUID()
    var name: String = ""
    var open = true
    var createdAt = Date()
    /**
     * Hibernate sets this to the current time whenever the row is written.
     */
    @UpdateTimestamp
    var updatedAt = Date()

    /**
     * Many tasks can point to one user, and the database removes them when that user's row is
     * deleted.
     */
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    var user: User? = null

    /**
     * Leaves out updatedAt and the user.
     */
    override fun toString() =
        "Task(id=$id, name='$name', open=$open, createdAt=$createdAt)"
}
