/*
 * Persists an application user in the app_user table, keyed by a random UUID; the id and creation
 * time are fixed when the object is built.
 */
package de.zenravan.gm.gdw.todolist.models

import jakarta.persistence.Entity
import jakarta.persistence.Id
import jakarta.persistence.Table
import java.time.LocalDateTime
import java.util.Date
import java.util.UUID

@Entity
@Table(name = "app_user")
class User {
    @Id
    val id: UUID = UUID.randomUUID()

    var email = ""

    val createdAt: LocalDateTime = LocalDateTime.now()

    var birthday: Date? = null
}
