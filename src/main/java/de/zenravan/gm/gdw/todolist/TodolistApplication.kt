package de.zenravan.gm.gdw.todolist

import org.springframework.boot.autoconfigure.SpringBootApplication

@SpringBootApplication
class TodolistApplication
